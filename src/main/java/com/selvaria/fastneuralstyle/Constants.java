package com.selvaria.fastneuralstyle;

public class Constants {

  /**
   * Asset subfolder checked for bundled models. Any file in it disables downloading.
   */
  public static final String ASSET_DIRECTORY_NAME = "StyleTransferModels";
  public static final int MODEL_DOWNLOAD_BUFFER_SIZE = 256 * 1024; // 256 kB (262144 bytes)
  public static final String JSON_CREDENTIAL = "YOUR_CREDENTIAL_FILE.json";
  public static final String PROJECT_ID = "YOUR_PROJECT_ID";
  public static final String BUCKET_NAME = "example-model-bucket";
}
