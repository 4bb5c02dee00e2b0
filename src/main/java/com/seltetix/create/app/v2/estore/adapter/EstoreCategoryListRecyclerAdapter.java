/*
 * Binds store categories to a RecyclerView in one of two layouts. It keeps two lists: categories,
 * as given, and shown, which is either that same list or a filtered copy. Every position-based
 * method reads shown. Binding and filtering both take names from name(), so a search for the
 * configured others name also finds category "0". Row taps report the holder's current position in
 * shown, so callers resolve it with getItem rather than with their own list.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;

import java.util.ArrayList;

/**
 * Store categories as list rows or grid cells. The search filter narrows the shown rows by name;
 * category "0" is shown with the configured "others" name.
 */
public class EstoreCategoryListRecyclerAdapter extends RecyclerView.Adapter<EstoreCategoryListRecyclerAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<EstoreCategoryWrapper> categories;
    /**
     * The same object as categories when unfiltered, and a new list after a non-empty filter.
     */
    private ArrayList<EstoreCategoryWrapper> shown;
    private final String otherCategory;
    private boolean isListMode;
    private final CustomItemClickListener listener;

    public EstoreCategoryListRecyclerAdapter(Activity activity, ArrayList<EstoreCategoryWrapper> categories, String otherCategory,
                                             boolean isListMode, CustomItemClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        // Not copied, so changes the caller makes to its list appear here after a notify.
        this.shown = categories;
        this.otherCategory = otherCategory;
        this.isListMode = isListMode;
        this.listener = listener;
    }

    public Object getItem(int position) {
        return shown.get(position);
    }

    /** Shows the categories whose name contains the query, ignoring case; "" shows all. */
    public void filter(String query) {
        // query must not be null. Both sides are lowercased, so "fru" matches "Fresh Fruit".
        if (query.isEmpty()) {
            shown = categories;
        } else {
            shown = new ArrayList<>();
            for (EstoreCategoryWrapper category : categories) {
                if (name(category).toLowerCase().contains(query.toLowerCase())) {
                    shown.add(category);
                }
            }
        }
        // A full refresh, because filtering can move any row to any position.
        notifyDataSetChanged();
    }

    /** Switches between list and grid; returns true when the list is now shown. */
    public boolean toggleItemViewType() {
        // This only flips the flag. The caller must notify the adapter before existing rows take
        // the other layout.
        isListMode = !isListMode;
        return isListMode;
    }

    private String name(EstoreCategoryWrapper category) {
        if ("0".equals(category.getCategoryId())) {
            // When the configured name is blank, the R.string.others text is used.
            return !TextUtils.isEmpty(otherCategory) ? otherCategory : activity.getString(R.string.others);
        }
        return category.getCategoryName();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, 0 for list and 1 for grid, and onCreateViewHolder picks
        // the layout from it.
        return isListMode ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.estore_category_list_item : R.layout.estore_category_grid_item;
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EstoreCategoryWrapper category = shown.get(position);
        holder.name.setText(name(category));
        // The placeholder covers a recycled cell's old image until this category's image loads.
        Glide.with(activity).load(category.getCategoryImage()).placeholder(R.drawable.default_image).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after a filter it still indexes shown. It
                // can be RecyclerView.NO_POSITION (-1) while an update is pending.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.category_name_text_view);
            image = (ImageView) view.findViewById(R.id.category_image_view);
        }
    }
}
