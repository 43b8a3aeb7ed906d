/*
 * Returns its input resource unchanged, for when the source type already fits the target type. The
 * raw type lets a single shared instance serve every type pair through the generic getInstance.
 */
package glide.transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.Options;

public class IdentityTranscoder implements ResourceTranscoder {
    public static final IdentityTranscoder instance = new IdentityTranscoder();

    public static<Z> ResourceTranscoder<Z, Z> getInstance() {
        return instance;
    }

    public IdentityTranscoder(){}

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return toTranscode;
    }
}
