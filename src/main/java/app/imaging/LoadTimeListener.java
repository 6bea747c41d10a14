package app.imaging;

/** Shows how long an image took to load; TimingImageListener reports to it. */
public interface LoadTimeListener {
}
