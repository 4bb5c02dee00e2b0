package com.seltetix.create.app.v2.event.model;

/**
 * Answer of getChildViewMap: one child view (item) of a module. Gson leaves the untyped info as a
 * LinkedTreeMap, which each caller turns into its own item model.
 */
public class ModuleViewModel {

    /**
     * Typed Object, so Gson binds it to no item class.
     */
    private Object info;

    public Object getInfo() {
        return info;
    }
}
