/*
 * Holds the parsed property detail answer. Gson fills status and info from the JSON, and callers
 * read them only through the getters, since the class has no setters.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Answer of getPropertyDescription: status "1" with one property's detail.
 */
public class PropertyDetailModel {

    private String status;
    /**
     * Stays null when the answer carries no info object.
     */
    private DetailModel info;

    public String getStatus() {
        return status;
    }

    public DetailModel getInfo() {
        return info;
    }

    /**
     * Images, HTML description, contact number and location of the property.
     */
    public static class DetailModel {

        /**
         * Each image entry is a ZoomImageModel, so the list can be handed on as it is to code that
         * takes that type.
         */
        private ArrayList<ZoomImageModel> images;
        private String description;
        /**
         * Maps the JSON key contact_number onto the camel-case field.
         */
        @SerializedName("contact_number")
        private String contactNumber;
        /**
         * Coordinates arrive as text, so a caller that needs numbers must parse them and handle
         * bad text.
         */
        private String latitude;
        private String longitude;

        public ArrayList<ZoomImageModel> getImages() {
            return images;
        }

        public String getDescription() {
            return description;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
