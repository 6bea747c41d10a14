package app.oblanex;

public interface PackOperation {
   Object call();
}
