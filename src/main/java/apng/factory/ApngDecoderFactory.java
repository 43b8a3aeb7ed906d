/*
 * Animated drawable that builds frames through a Loader; createFrameSeqDecoder gives the base
 * drawable an APNGDecoder tied to that loader and the render listener it passes in.
 */
package apng.factory;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.loader.Loader;

/**
 * Apng解码工厂
 */
public class ApngDecoderFactory extends FrameAnimationDrawable<APNGDecoder> {

    public ApngDecoderFactory(Loader loader) {
        super(loader);
    }

    @Override
    protected APNGDecoder
    createFrameSeqDecoder(Loader loader, FrameSeqDecoder.RenderListener listener) {
        return new APNGDecoder(loader, listener);
    }
}
