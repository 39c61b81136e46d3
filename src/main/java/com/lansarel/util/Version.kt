/*
 * Parses dot-separated digit strings and orders them numerically part by part, padding the shorter
 * one with zeros, so "1.2" equals "1.2.0" and "1.10" sorts after "1.9".
 */
package com.lansarel.util

class Version(inputVersion: String): Comparable<Version> {
    /**
     * Throws on empty strings, letters, or leading, trailing or doubled dots, so every later split
     * part holds only digits.
     */
    val version = if (inputVersion matches Regex("[0-9]+(\\.[0-9]+)*")) {
        inputVersion
    } else {
        throw IllegalArgumentException("Invalid version format")
    }

    override fun compareTo(other: Version): Int {
        val thisParts = split(this)
        val thatParts = split(other)

        val length =  maxOf(thisParts.size, thatParts.size)
        for (i in 0 until length) {
            val thisPart = if (i < thisParts.size) thisParts[i].toInt() else 0
            val thatPart = if (i < thatParts.size) thatParts[i].toInt() else 0

            if (thisPart < thatPart) return -1
            if (thisPart > thatPart) return 1
        }
        return 0
    }
}

// Splits a version string into its numeric parts
fun split(version: Version): Array<String> = version.version.split(".").toTypedArray()
