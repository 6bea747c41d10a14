package app.ui.state;

/** A view that a ViewState tracks; implemented by View subclasses. */
public interface ViewHost {
}
