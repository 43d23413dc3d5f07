/*
 * Reduces free-form phone input to a ten-digit number starting with 6 to 9, or null.
 */
package app.bridge

object PhoneNumbers {
    @JvmField val PHONE_PATTERN = Regex("^[6-9]\\d{9}$")

    @JvmStatic
    fun normalizePhone(input: String): String? {
        // "+91 098765 43210" gives 9109876543210; stripping 91 and the zero leaves 9876543210. A
        // ten-digit number starting 91 is left as is.
        val digits = input.filter(Char::isDigit).trimStart('0')
        // Strip any leading country codes before taking the national number.
        var domestic = digits
        while (domestic.length > 10 && domestic.startsWith("91")) {
            domestic = domestic.substring(2).trimStart('0')
        }
        return domestic.takeLast(10).takeIf { PHONE_PATTERN.matches(it) }
    }

}
