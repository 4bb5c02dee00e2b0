/*
 * Renders one page of home-screen modules in a grid. newInstance puts the module list in the
 * arguments, and onCreateView reads it back to feed an inline BaseAdapter. For each module the
 * adapter inflates or reuses a cell, loads the image with Glide, and styles the title with the app
 * typeface and tab text colour. A tap passes the module at that position to the hosting activity's
 * myListener, so the fragment must be hosted by a BaseActivity.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/** One page of the grid home: a 3 x 3 grid of modules; a tap opens the module. */
public class HomeGridFragment extends Fragment {

    private ArrayList<AppModuleModel> modules;

    /**
     * Package-private, so only code in this package can build pages. The page shows every module
     * in the list it is given.
     */
    static HomeGridFragment newInstance(ArrayList<AppModuleModel> modules) {
        HomeGridFragment fragment = new HomeGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("modules", modules);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.home_grid_page, container, false);
        // The unchecked cast relies on newInstance having stored an ArrayList of AppModuleModel
        // under this key.
        modules = (ArrayList<AppModuleModel>) getArguments().getSerializable("modules");
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public Object getItem(int position) {
                return modules.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells that scroll out come back as convertView and are reused. The image, title,
                // typeface and colour are all set again below, so nothing from the previous module
                // stays on the cell.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_grid_item, parent, false);
                }
                AppModuleModel module = modules.get(position);
                Glide.with(HomeGridFragment.this).load(module.getModuleImage()).placeholder(R.drawable.default_image)
                        .into((ImageView) convertView.findViewById(R.id.grid_item_icon));
                TextView title = convertView.findViewById(R.id.grid_item_title);
                title.setText(module.getTitle());
                title.setTypeface(TypefaceUtil.getTypeFace());
                // The tab text colour is read from the app configuration again each time a cell is
                // bound.
                title.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode()));
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) getActivity()).myListener(modules.get(position), false);
            }
        });
        return grid;
    }
}
