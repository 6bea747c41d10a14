/*
 * Abstract receiving side of the review service, built with a null descriptor argument.
 */
package app.playcore.protocol;

public abstract class InAppReviewServiceStub extends BinderStubBase implements InAppReviewService {

    public static final int DEFAULT_FLAGS = 0;

    protected InAppReviewServiceStub() {
        super(null);
    }
}
