/*
 * Lists the categories held in a FoodCategoryModel. Each call reads model.getInfo().getCategory()
 * afresh, so the model must have its info and category list set before the list asks for rows.
 * Every row gets the shared typeface and a text size fitted to the screen height.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Food category rows, in the order of the model's category list.
 */
public class FoodCategoryListAdapter extends GenericBaseAdapter {

    private final FoodCategoryModel model;

    public FoodCategoryListAdapter(Context context, FoodCategoryModel model) {
        super(context);
        this.model = model;
    }

    @Override
    public int getCount() {
        // The count follows the live category list, so the rows track the model after
        // notifyDataSetChanged.
        return model.getInfo().getCategory().size();
    }

    @Override
    public Object getItem(int i) {
        return model.getInfo().getCategory().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.food_category_item, parent, false);
        }
        // The lookup runs on every draw, recycled rows included, so the typeface, size and text
        // are always reset for the current position.
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        name.setTypeface(TypefaceUtil.getTypeFace());
        // The size is fitted to 3% of the device height in pixels. With deviceHeight 1920, 1920 *
        // .03f is 57.6, which the cast cuts to 57, and determineTextSize works from that and the
        // typeface.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(name.getTypeface(), (int) (deviceHeight * .03f)));
        name.setText(model.getInfo().getCategory().get(i).getCategoryName());
        return convertView;
    }
}
