/*
 * Adds delete parameters to BaseTask: a DeleteMode and a scope of type Constants.DeleteType, each
 * kept behind a plain getter and setter.
 */
package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.Constants;

public class DeleteTask extends BaseTask {
    public enum DeleteMode {
        DELETE_ALL,
        DELETE_PART,
        DELETE_NONE;
        /**
         * Returns a copy of the constants in declaration order, so changing it leaves the enum
         * untouched.
         */
        public static DeleteMode[] copyValues() {
            return values().clone();
        }
    }
    /**
     * Starts as DELETE_NONE, while scope stays null until setScope is called.
     */
    private DeleteMode deleteMode = DeleteMode.DELETE_NONE;
    private Constants.DeleteType scope;
    
    public Constants.DeleteType getScope() {
        return scope;
    }

    public void setScope(Constants.DeleteType scope) {
        this.scope = scope;
    }

    public DeleteMode getDeleteMode() {
        return deleteMode;
    }
    
    public void setDeleteMode(DeleteMode deleteMode) {
        this.deleteMode = deleteMode;
    }
}
