package com.selvaria.leialoftanalyticslibrary.model

/**
 * The signed-in user the logs are reported for.
 */
data class User(val id: String?, val name: String?)
