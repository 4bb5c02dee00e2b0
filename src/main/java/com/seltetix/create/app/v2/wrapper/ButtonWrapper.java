package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/** One page of the grid home: the modules shown on it. */
public class ButtonWrapper {

    /**
     * Null until setModuleList is called. The list passed in is kept, not copied.
     */
    private ArrayList<AppModuleModel> moduleList;

    public ArrayList<AppModuleModel> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<AppModuleModel> moduleList) {
        this.moduleList = moduleList;
    }
}
