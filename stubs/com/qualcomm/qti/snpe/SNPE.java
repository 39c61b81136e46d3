// Stand-in for the Qualcomm SNPE runtime (com.qualcomm.qti.snpe), which is not served: only the
// builder members the app calls. The network it builds runs on the CPU (see NeuralNetwork).
package com.qualcomm.qti.snpe;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class SNPE {

    private SNPE() {
    }

    public static class NeuralNetworkBuilder {
        private Map<String, int[]> mInputDimensions;
        private String mModelText = "";

        public NeuralNetworkBuilder(Application application) {
        }

        /**
         * The debug flag, runtime order, performance profile, user-buffer flag and output layers
         * are not stored by these setters; SNPE uses them to choose the runtime and the outputs.
         */
        public NeuralNetworkBuilder setDebugEnabled(boolean enabled) {
            return this;
        }

        public NeuralNetworkBuilder setRuntimeOrder(NeuralNetwork.Runtime... runtimes) {
            return this;
        }

        public NeuralNetworkBuilder setPerformanceProfile(NeuralNetwork.PerformanceProfile profile) {
            return this;
        }

        public NeuralNetworkBuilder setUseUserSuppliedBuffers(boolean useUserSuppliedBuffers) {
            return this;
        }

        public NeuralNetworkBuilder setOutputLayers(String... outputLayers) {
            return this;
        }

        public NeuralNetworkBuilder setInputDimensions(Map<String, int[]> inputDimensions) {
            mInputDimensions = inputDimensions;
            return this;
        }

        /** The model file is read as text: a line "output NAME CHANNELS" declares the output. */
        public NeuralNetworkBuilder setModel(InputStream model, int size) throws IOException {
            // The size argument is ignored here, and the stream is read to its end.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = model.read(chunk)) != -1) {
                bytes.write(chunk, 0, read);
            }
            mModelText = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            return this;
        }

        public NeuralNetwork build() {
            String outputName = "output";
            int outputChannels = 1;
            for (String line : mModelText.split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 3 && parts[0].equals("output")) {
                    outputName = parts[1];
                    outputChannels = Integer.parseInt(parts[2]);
                }
            }
            return new NeuralNetwork(mInputDimensions, outputName, outputChannels);
        }
    }
}
