/*
 * Parses a three-number version string into integers and orders versions by major, then minor,
 * then patch; equals and hashCode follow that ordering.
 */
package org.allatra.legislativecoverage.utils

class SemanticVersion(
    versionString: String,
) : Comparable<SemanticVersion> {

    private val major: Int
    private val minor: Int
    private val patch: Int

    companion object {
        private val pattern = "(\\d+).(\\d+).(\\d+)".toRegex()
    }

    init {
        // matchEntire rejects partial matches, so "1.2" or "1.2.3-beta" throws; too-large numbers
        // fail at toInt.
        val (major, minor, patch) = pattern.matchEntire(versionString)?.destructured
            ?: throw IllegalArgumentException("Invalid version pattern")

        this.major = major.toInt()
        this.minor = minor.toInt()
        this.patch = patch.toInt()
    }

    /**
     * Example: 1.10.0 vs 1.9.5 has equal majors, minor 10 > 9, so returns 1.
     */
    override fun compareTo(other: SemanticVersion): Int {
        if (major == other.major) {
            if (minor == other.minor) {
                if (patch != other.patch) {
                    return if (patch > other.patch) 1 else -1
                }
            } else {
                return if (minor > other.minor) 1 else -1
            }
        } else {
            return if (major > other.major) 1 else -1
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other is SemanticVersion && compareTo(other) == 0
    }

    /**
     * Uses exactly the fields equals compares.
     */
    override fun hashCode(): Int {
        var hashCode = major
        hashCode = 31 * hashCode + minor
        return 31 * hashCode + patch
    }
}
