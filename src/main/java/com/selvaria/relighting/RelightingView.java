package com.selvaria.relighting;

import android.graphics.Bitmap;

import com.selvaria.graphics.ImageProcessingNode;
import com.selvaria.graphics.Material;
import com.selvaria.graphics.Mesh;
import com.selvaria.graphics.Texture;
import com.selvaria.graphics.Transform;
import com.selvaria.graphics.meshes.DisplacementMeshBuilder;
import com.selvaria.graphics.scene.SceneRenderer;
import com.selvaria.graphics.shaders.StandardShaders;

/**
 * A component that uses a {@link RelightingModel} to show a scene with lighting
 */
public class RelightingView extends RelightingModelHolder {
    private Material mSceneSurface;
    /**
     * Starts dirty so the first render computes the lighting texture.
     */
    private boolean mDirty = true;
    private SceneData mLastSceneData = null;

    private Texture mPrecomputedLightsTexture = null;
    private Bitmap mPrecomputedLightsBitmap = null;
    private RelightingMaterial mRelightingMaterial;
    private Transform mSceneTransform;
    private Mesh mSceneMesh;
    private SceneRenderer mRenderer = null;

    public RelightingView(RelightingModel model) {
        mRelightingMaterial = new RelightingMaterial();
        mSceneSurface = new Material(StandardShaders.simpleUnlit4V());
        mSceneTransform = new Transform();
        setModel(model);

        // A setup change only marks the view dirty; the lighting is recomputed on the next render.
        getModel().getSetup().addChangedListener(() -> {
            mDirty = true;
        });
    }


    private Mesh getSceneMesh(SceneData data) {
        if (mSceneMesh != null) {
            return mSceneMesh;
        }

        // Grid density follows the image shape. Example: 1920x1080 gives an aspect of about 1.78,
        // so the grid is 177 by 100.
        float aspectRatio = (float) data.getColor().getWidth() / data.getColor().getHeight();
        mSceneMesh = DisplacementMeshBuilder.build(data.getDepth(), (int) (aspectRatio * 100), 100);

        mSceneTransform.setScaling((float) data.getColor().getWidth() / data.getColor().getHeight(), 1,1);

        return mSceneMesh;
    }


    public Transform getSceneTransform() {
        return mSceneTransform;
    }


    /**
     * Renders the UI state
     *
     * Requires a GL context
     *
     * @param width width to render
     * @param height height to render
     */
    public void render(int width, int height) {
        // Deal with all the invalidation cross talk
        if (getModel().getSceneData() != mLastSceneData) {
            mLastSceneData = getModel().getSceneData();
            mDirty = true;
            mSceneMesh = null;
            mRenderer = null;
        }

        if (mDirty) mRelightingMaterial.updateLights(getModel().getSetup());
        if (mDirty) mRelightingMaterial.updateTextures(getModel().getSceneData());

        // Lighting is evaluated once into a bitmap; later frames only draw the textured mesh until
        // something marks the view dirty.
        if (mDirty) {
            // Render the scene to a precomputed texture to avoid unneeded GPU work on final render
            ImageProcessingNode scene =
                    new ImageProcessingNode(width, height, mRelightingMaterial.toMaterial());

            if (mPrecomputedLightsTexture != null)
                mPrecomputedLightsTexture.destroy();

            mPrecomputedLightsBitmap = scene.process();
            scene.destroy();

            mPrecomputedLightsTexture = Texture.fromBitmap(mPrecomputedLightsBitmap);
            mSceneSurface.setTexture("mainTex", mPrecomputedLightsTexture);

            mDirty = false;
        }

        // The renderer is created on the first render and after a scene change, and needs a camera set on the model.
        if (mRenderer == null) {
            mRenderer = getModel().getCamera().createRenderer(
                    width,
                    height,
                    mSceneSurface,
                    getSceneMesh(getModel().getSceneData()),
                    mSceneTransform
            );
        }

        mRenderer.render();
    }

    /**
     * Always re-evaluates the lighting, ignoring mDirty, and needs a GL context. The result has
     * the requested size, not the scene size.
     */
    Bitmap getBitmap(int width, int height) {
        mRelightingMaterial.updateLights(getModel().getSetup());
        mRelightingMaterial.updateTextures(getModel().getSceneData());

        ImageProcessingNode node = new ImageProcessingNode(width, height, mRelightingMaterial.toMaterial());
        Bitmap result = node.process();
        node.destroy();

        return result;
    }
}
