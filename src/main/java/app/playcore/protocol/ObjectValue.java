package app.playcore.protocol;

public final class ObjectValue {

    /**
     * Unlike ConverterUtil.convert, the source is asked for its value now.
     */
    public static ConvertedValue toValue(Convertible source) {
        ConvertedValue value = ConverterUtil.convert(source);
        value.get();
        return value;
    }
}
