package com.lansarel.mediaplayer.imageediting.editgroup;

/**
 * Listener for the event when the user operate the edit group.
 */
public interface EditGroupActionListener {
    /**
     * Called when the edit group is checked.
     */
    void onGroupChecked(EditGroup editGroup);

    /**
     * Called when a long process is starting.
     */
    void onLongProcessStart();

    /**
     * Called when the edit group is discarded.
     */
    void onGroupDiscard(EditGroup editGroup);
}
