/*
 * A category tree read by Gson, with the nested subinfo list, that is also Parcelable so a list of
 * them can travel in a Bundle, as the sub-category fragment does with "subCategoryList".
 * writeToParcel and createFromParcel handle the fields in the same order. Sub-categories are
 * written with writeTypedList and read back with this same CREATOR, so the whole tree is copied
 * level by level.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store category of the app configuration, with its sub-categories (of the same shape). Id "0"
 * is the catch-all "others" group.
 */
public class EstoreCategoryWrapper implements Parcelable {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_image")
    private String categoryImage;
    @SerializedName("sort_order")
    private int sortOrder;
    /**
     * Starts empty, but Gson can still set it to null when the JSON holds an explicit null;
     * getSubinfo hides that case from callers.
     */
    private ArrayList<EstoreCategoryWrapper> subinfo = new ArrayList<>();

    public static final Creator<EstoreCategoryWrapper> CREATOR = new Creator<EstoreCategoryWrapper>() {
        @Override
        public EstoreCategoryWrapper createFromParcel(Parcel in) {
            EstoreCategoryWrapper category = new EstoreCategoryWrapper();
            // The read order must match the write order in writeToParcel exactly; swapping any two
            // steps on one side shifts every later field.
            category.categoryId = in.readString();
            category.categoryName = in.readString();
            category.categoryImage = in.readString();
            category.sortOrder = in.readInt();
            category.subinfo = in.createTypedArrayList(CREATOR);
            return category;
        }

        @Override
        public EstoreCategoryWrapper[] newArray(int size) {
            return new EstoreCategoryWrapper[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ArrayList<EstoreCategoryWrapper> getSubinfo() {
        return subinfo == null ? new ArrayList<EstoreCategoryWrapper>() : subinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryImage);
        dest.writeInt(sortOrder);
        // Writing getSubinfo() rather than the field means a null list goes out as an empty one,
        // so the parcelled copy reads back an empty list instead of null.
        dest.writeTypedList(getSubinfo());
    }
}
