/*
 * Carries one message as Gson parses it, with snake_case JSON keys mapped onto camelCase fields;
 * each getter returns its value unchanged.
 */
package com.seltetix.create.app.v2.message;

import com.google.gson.annotations.SerializedName;

/** One message sent to the app, and the module (and item) it points to. */
public class MessageDetailModel {

    private String module;
    /**
     * Both ids arrive as Strings, exactly as sent, and this class does not check them against the
     * module.
     */
    @SerializedName("module_relation_id")
    private String moduleRelationId;
    @SerializedName("module_view_id")
    private String moduleViewId;
    private String image;
    /**
     * Date and time come as separate Strings; nothing here parses or joins them.
     */
    @SerializedName("creation_date")
    private String creationDate;
    private String time;
    private String message;

    public String getModule() {
        return module;
    }

    public String getModuleRelationId() {
        return moduleRelationId;
    }

    public String getModuleViewId() {
        return moduleViewId;
    }

    public String getImage() {
        return image;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
