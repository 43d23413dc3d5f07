// Stand-in for Google Play services' Api descriptor (obfuscated, not served): named only as a type.
package common;

public class ServiceApi {
}
