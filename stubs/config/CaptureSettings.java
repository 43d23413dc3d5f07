// Stand-in for a CameraX class (not served): capture settings, used here only as a type.
package config;

public class CaptureSettings {
}
