package com.lansarel.mediaplayer.imageediting.editgroup;

/** An interface for receiving notifications when values have changed. */
public interface ValuesChangedListener
{
    /** Called when the values have changed. */
    void onValueChanged();
}
