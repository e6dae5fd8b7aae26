package layout;

import java.util.List;
import java.util.Map;

/**
 * Source of samplers: each sampler is a set of setting keys and values that the face applies
 * one by one through onSamplerEntry.
 */
public interface SamplerSource {
    List<Map<String, String>> getSamplers();
}
