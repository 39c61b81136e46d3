package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.editgroup.ValuesChangedListener;
import com.lansarel.mediaplayer.imageediting.processor.ProcessListener;
import com.lansarel.mediaplayer.imageediting.processor.Processor;

/**
 * Base class for the image editing tools. T is the value type that the tool's Processor applies.
 * The process callbacks do nothing by default, and each subclass overrides the one that matches
 * its processor's output.
 */
public abstract class Editor<T> implements ProcessListener {

    // Lets an editor report user interaction back to its host.
    public interface EditorInteractionListener {

        // Editor's listener called this when user is interacting with editor.
        void onStartInteraction();

        // Editor's listener called this when user is finishes interacting with it.
        void onEndInteraction();
    }

    protected Processor<T> mProcessor;
    protected ValuesChangedListener mValuesChangedListener;
    protected EditorInteractionListener mEditorInteractionListener;

    /**
     * Registers this editor as the processor's listener so that results come back through
     * onProcessFinished. The processor must not be null.
     */
    protected Editor(Processor<T> processor) {
        mProcessor = processor;
        mProcessor.setProcessListener(this);
    }

    /**
     * mProcessor stays null here, so subclasses built this way must not use it.
     */
    protected Editor() {
        // Used for editors, which do not require a Processor instance.
    }

    public abstract View inflateView(Context context);

    public abstract View inflateIcon(Context context, ViewGroup parentView);

    public void setProgressBarView(ViewGroup extraLayout) {
        // Default empty implementation
    }

    /**
     * Returns the image with this editor's change applied. The implementations here return the
     * input itself when nothing changed.
     */
    public abstract MultiviewImage confirmEditingResult(MultiviewImage multiviewImage);

    public abstract void discardEditingResult();

    public abstract void initializeDefaultValue(ImageBundle imageBundle);

    public abstract void open();

    public abstract void close();

    public void setValuesChangedListener(ValuesChangedListener valuesChangedListener) {
        mValuesChangedListener = valuesChangedListener;
    }

    public void setEditorInteractionListener(EditorInteractionListener editorInteractionListener) {
        mEditorInteractionListener = editorInteractionListener;
    }

    @Override
    public void onProcessFinished(Bitmap bitmap) {
        // Default empty implementation
    }

    @Override
    public void onProcessFinished(MultiviewImage newMVI) {
        // Default empty implementation
    }

    @Override
    public void onProcessFinished(SurfaceTexture surfaceTexture) {
        // Default empty implementation
    }
}
