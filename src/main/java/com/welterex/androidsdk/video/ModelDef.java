/*
 * Bundles the input width, height, channel count, raw model resource and SNPE runtime that
 * configure a network, plus a mono flag. The two factory methods fix channels at 3 and pick the
 * resource and runtime: mono runs on the DSP, stereo on the GPU. Four shared instances cover both
 * orientations of each input size.
 */
package com.welterex.androidsdk.video;

import com.welterex.androidsdk.R;
import com.qualcomm.qti.snpe.NeuralNetwork;

public class ModelDef {

    public final boolean isMono;
    public final NeuralNetwork.Runtime runtime;
    public final int channels;
    public final int height;
    /**
     * Raw resource id, which the network loader opens as the model stream.
     */
    public final int res;
    public final int width;

    /**
     * Width comes first, so MONO_320_256 is 320 wide and 256 high.
     */
    public static final ModelDef MONO_320_256 = createMonoModelDef(320, 256);
    public static final ModelDef MONO_256_320 = createMonoModelDef(256, 320);
    public static final ModelDef STEREO_224_128 = createStereoModelDef(224, 128);
    public static final ModelDef STEREO_128_224 = createStereoModelDef(128, 224);

    public ModelDef(int width, int height, int channels, int res, NeuralNetwork.Runtime runtime,
                    boolean isMono) {
        this.width = width;
        this.height = height;
        this.channels = channels;
        this.res = res;
        this.runtime = runtime;
        this.isMono = isMono;
    }

    public static ModelDef createMonoModelDef(int width, int height) {
        return new ModelDef(width, height, 3, R.raw.f2d3d_run501_id100, NeuralNetwork.Runtime.DSP,
                true);
    }

    public static ModelDef createStereoModelDef(int width, int height) {
        return new ModelDef(width, height, 3, R.raw.go4v_simplify_07072021, NeuralNetwork.Runtime.GPU,
                false);
    }
}
