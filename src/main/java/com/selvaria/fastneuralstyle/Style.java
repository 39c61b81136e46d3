package com.selvaria.fastneuralstyle;

/*
* Parameterized Enum for Styles, which contains all the files names of the styles
* The naming convention for the files is
* <style_name>_quantized.dlc
 */
public enum Style {
  /**
   * Each file name serves as the asset name, the cache file name and the download object name.
   */
  CANDY("candy_quantized.dlc"),
  MOSAIC("mosaic_quantized.dlc"),
  RAIN_PRINCESS("rain_princess_quantized.dlc"),
  UDNIE("udnie_quantized.dlc");

  private String mModel;

  Style(String model) {
    this.mModel = model;
  }

  public String getModel() {
    return mModel;
  }

}
