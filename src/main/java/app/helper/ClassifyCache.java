package app.helper;

import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The question classifies last fetched from the server, by name. ApiClient fills it as
 * classifyMap; the learn entry points read it as map: both names are the same map.
 */
public final class ClassifyCache {

    private ClassifyCache() {
    }

    public static final Map<String, ClassifyOuterLayerBean.OuterLayerDTO> classifyMap = new HashMap<>();

    /**
     * Same instance, not a copy: a put through either name shows through the other.
     */
    public static final Map<String, ClassifyOuterLayerBean.OuterLayerDTO> map = classifyMap;
}
