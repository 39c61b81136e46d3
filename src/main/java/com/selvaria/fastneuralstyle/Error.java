package com.selvaria.fastneuralstyle;

/*
* Enum for Errors
*/
public enum Error {
  /**
   * Reported before any download starts when no active network is found.
   */
  NETWORK_CONNECTIVITY_ERROR,
  MODEL_DOWNLOAD_ERROR,
  INVALID_INPUT_IMAGE_ERROR,
}
