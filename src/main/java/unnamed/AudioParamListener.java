/*
 * Callback interface through which parameter values are pushed: ten float setters, three long
 * setters, a ParamSpec, an enabled flag and four hooks. Two of the long setters and all four hooks
 * have empty defaults, so implementers only override the ones they need.
 */
package unnamed;

@ScopeMarker
public interface AudioParamListener extends ScopeBase {
    void setFirstValue(float value);

    void setSecondValue(float value);

    void setThirdValue(float value);

    void setFourthValue(float value);

    void setFifthValue(float value);

    void setSixthValue(float value);

    default void setFirstLong(long value) {
    }

    default void setSecondLong(long value) {
    }

    void setSeventhValue(float value);

    void setEighthValue(float value);

    void setNinthValue(float value);

    void setTenthValue(float value);

    void setThirdLong(long value);

    void setSpec(ParamSpec spec);

    void setEnabled(boolean enabled);

    default void firstHook() {
    }

    default void secondHook() {
    }

    default void thirdHook() {
    }

    default void fourthHook() {
    }
}
