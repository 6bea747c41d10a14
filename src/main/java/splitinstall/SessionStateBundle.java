/*
 * Immutable triple of ConvertedValue references named owner, field and type; ArrayFieldAppender's
 * snapshot returns one whose field yields the reflected Field.
 */
package splitinstall;

import app.playcore.protocol.ConvertedValue;

public final class SessionStateBundle {

    public final ConvertedValue owner;
    public final ConvertedValue field;
    public final ConvertedValue type;

    public SessionStateBundle(ConvertedValue owner, ConvertedValue field, ConvertedValue type) {
        this.owner = owner;
        this.field = field;
        this.type = type;
    }
}
