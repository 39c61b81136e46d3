package com.selvaria.leialoftloginlibrary

/**
 * Deployment the library signs in against; the label is the environment's host name part.
 */
enum class Environment(val label: String) {
    DEVELOPMENT("lansarel-dev"),
    STAGING("lansarel-staging"),
    PRODUCTION("lansarel")
}
