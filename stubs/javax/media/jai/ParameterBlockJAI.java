/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry serves: the sources and named
 * parameters of an operation.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

/**
 * Sources and named parameters of an operation.
 */
public class ParameterBlockJAI extends ParameterBlock {
    /**
     * Parameter values by name.
     */
    private final Map<String, Object> parameters = new HashMap<>();

    /**
     * Construct an empty parameter block; the operation is named again in {@link JAI#create}.
     *
     * @param operationName the operation name
     */
    public ParameterBlockJAI(String operationName) {
    }

    /**
     * Sets a named parameter.
     *
     * @param name parameter name
     * @param value parameter value
     * @return this parameter block
     */
    public ParameterBlockJAI setParameter(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    Object getParameter(String name) {
        return parameters.get(name);
    }
}
