package be.talvinia.guitarscales.support;

import java.util.List;

/**
 * Describes CoreImpl functionality of Resolve.
 */
public interface Core
{
    /**
     * Resolve a list of Notes to a set of detected scales based on a given list of
     * scale patterns.
     * @param aNoteSet
     * @param aScalePatternSet
     * @return detected scales
     */
    public ScaleSet resolve(List<Note> aNoteSet,
        List<ScalePattern> aScalePatternSet);
}
