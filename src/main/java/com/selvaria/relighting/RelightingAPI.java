package com.selvaria.relighting;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvaria.graphics.utils.GLSurfaceHelper;
import com.selvaria.relighting.actions.Action;
import com.selvaria.relighting.actions.BeamsPresetAction;
import com.selvaria.relighting.actions.RainbowLightingPresetAction;
import com.selvaria.relighting.actions.RedKeyPresetAction;
import com.selvaria.relighting.actions.ResetAction;
import com.selvaria.relighting.actions.StageLightingPresetAction;
import com.selvaria.relighting.util.MVIDeepCopyUtil;
import com.selvaria.relighting.util.MultiviewImageUtils;
import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.util.Objects;

/**
 * Provides an interface to relight images and multiview images
 */
public class RelightingAPI {

    /**
     * Processing modes determine whether MVIs should be preprocessed or used as provided
     */
    public enum ProcessingMode
    {
        /** No processing mode. Works on regular and original MVIs */
        DEFAULT,
        /** Preprocesses MVIs to contain 4 views with disparity */
        ENFORCE_4_VIEWS
    }

    private final Context mContext;
    private final ProcessingMode mProcessingMode;

    private RelightingModel mRelightingModel;
    private RelightingView mRelightingView;


    public RelightingAPI(Context context)
    {
        this(context, ProcessingMode.DEFAULT);
    }

    public RelightingAPI(Context context, ProcessingMode processingMode)
    {
        mContext = context;
        mProcessingMode = processingMode;

        mRelightingModel = new RelightingModel();
        mRelightingView = new RelightingView(mRelightingModel);
    }


    /**
     * Apply relighting to a single (albedo, disparity) pair of Bitmaps
     * @param bitmap Albedo Bitmap
     * @param disparity Disparity Bitmap
     * @param actions Relighting Actions to apply
     * @return the relit Bitmap
     */
    public Bitmap apply(Bitmap bitmap, Bitmap disparity, Action[] actions)
    {
        GLSurfaceHelper glSurfaceHelper = new GLSurfaceHelper();
        mRelightingModel.setSceneData(new SceneData(bitmap, disparity));

        for (Action a: actions)
        {
            if(a.requiresGLContext())
            {
                glSurfaceHelper.executeOnSurface(() -> {a.apply(mRelightingModel);});
            }
            else
            {
                a.apply(mRelightingModel);
            }
        }

        BitmapContainer bitmapContainer = new BitmapContainer();
        glSurfaceHelper.executeOnSurface(() -> {
                bitmapContainer.setBitmap(mRelightingView.getBitmap(bitmap.getWidth(), bitmap.getHeight()));
            }
        );

        return bitmapContainer.getBitmap();
    }

    /**
     * @param mvi Multiview Image to relight
     * @param actions Relighting Actions to apply
     * @return a MultiviewImage instance that has been relit. A relit copy of the {@code mvi} that was passed in
     */
    public MultiviewImage apply(MultiviewImage mvi, Action actions[])
    {
        MultiviewImage copyMVI;

        if(mProcessingMode == ProcessingMode.ENFORCE_4_VIEWS)
        {
            //preprocess MVI prior to applying the ops
            copyMVI = MultiviewImageUtils.enforce4ViewsAllWithDisparity(mvi, mContext);
        }
        else
        {
            //deep copy
            copyMVI = MVIDeepCopyUtil.deepCopyMVI(mvi);
        }

        GLSurfaceHelper glSurfaceHelper = new GLSurfaceHelper();

        //apply ops to each view
        for (int i = 0; i < copyMVI.getViewPoints().size(); i++) {

            Bitmap texture = copyMVI.getViewPoints().get(i).getAlbedo();
            Bitmap disparity = copyMVI.getViewPoints().get(i).getDisparity();

            if(disparity == null)
            {
                disparity = copyMVI.getViewPoints().get(i).getMonoDisparity();
            }

            Objects.requireNonNull(disparity);

            // disparity of the center view
            Bitmap centerDisparity = copyMVI.getViewPoints().get((copyMVI.getViewPoints().size() - 1) / 2).getDisparity();

            mRelightingModel.setSceneData(new SceneData(texture, disparity, centerDisparity));

            for (Action a: actions)
            {
                if(a.requiresGLContext())
                {
                    glSurfaceHelper.executeOnSurface(() -> {a.apply(mRelightingModel);});
                }
                else
                {
                    //some ops don't need a gl context
                    a.apply(mRelightingModel);
                }
            }

            final int bitmapIndex = i;
            glSurfaceHelper.executeOnSurface(() -> {
                    copyMVI.getViewPoints().get(bitmapIndex).setAlbedo(mRelightingView.getBitmap(texture.getWidth(), texture.getHeight()));
                }
            );
        }

        return copyMVI;
    }

    public StageLightingPresetAction getStageLightingAction()
    {
        return new StageLightingPresetAction();
    }

    public RainbowLightingPresetAction getRainbowLightingAction() { return new RainbowLightingPresetAction(); }

    public ResetAction getResetAction(){ return new ResetAction();}

    public RedKeyPresetAction getRedKeyAction() { return new RedKeyPresetAction(); }

    public BeamsPresetAction getBeamsAction() { return new BeamsPresetAction(); }

    class BitmapContainer
    {
        private Bitmap mBitmap;

        void setBitmap(Bitmap bitmap)
        {
            mBitmap = bitmap;
        }

        Bitmap getBitmap()
        {
            return mBitmap;
        }
    }
}
