// Stand-in for jipp's Text value (renamed in this build).
package attributes;

public final class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
