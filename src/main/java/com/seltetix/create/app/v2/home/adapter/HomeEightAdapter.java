/*
 * Binds a module list, fixed at construction, to recycled home_eight_item rows. Each getView call
 * resizes the icon and text from the stored height and reads the title colour from the
 * configuration in GlobalSingleton, so that configuration must be loaded before the list is drawn.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * Rows of the home drawer (layouts 7 and 8): each module's icon and title, sized from the screen
 * height.
 */
public class HomeEightAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppModuleModel> modules;
    private final int deviceHeight;

    public HomeEightAdapter(Context context, ArrayList<AppModuleModel> modules, int deviceHeight) {
        this.context = context;
        this.modules = modules;
        this.deviceHeight = deviceHeight;
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; every view below is set on each call, so a reused
        // row keeps nothing from its last module.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_eight_item, parent, false);
        }
        AppModuleModel module = modules.get(position);
        ImageView icon = convertView.findViewById(R.id.drawer_item_icon);
        // The icon is a square with a side of 5% of the given height; for example, 1920 px gives
        // 96 px.
        icon.getLayoutParams().width = (int) (deviceHeight * 0.05f);
        icon.getLayoutParams().height = (int) (deviceHeight * 0.05f);
        Glide.with(context).load(module.getModuleImage()).placeholder(R.drawable.default_image).into(icon);

        TextView title = convertView.findViewById(R.id.drawer_item_title);
        title.setText(module.getTitle());
        title.setTypeface(TypefaceUtil.getTypeFace());
        // ViewUtility turns the typeface and a target of 3% of the height (57 px at 1920 px) into
        // a size, set in raw pixels so the user's font scale does not change it.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(title.getTypeface(), (int) (deviceHeight * 0.03f)));
        // Color.parseColor throws if the configured tab text colour is not a colour string it can
        // parse.
        title.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode()));
        return convertView;
    }
}
