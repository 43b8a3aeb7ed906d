/*
 * Keeps an ordered list of transcoders keyed by source and target class. It answers which
 * transcoder, or which target classes, apply to a requested pair. If the source is already
 * assignable to the target, the identity transcoder is used. Otherwise an entry matches when the
 * requested source is a subtype of the entry's source and the entry's target is a subtype of the
 * requested target. All three methods synchronize on the registry, so registering and looking up
 * can happen on different threads.
 */
package glide.transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据转换工厂
 */
public class TranscoderRegistry {
    /**
     * Registration order is lookup order, and duplicate entries are kept.
     */
    public final List<Entry<?, ?>> transcoders = new ArrayList<Entry<?, ?>>();

    /**
     * 根据 dataClass 和 resourceClass 返回一个 {@link ResourceTranscoder}
     *
     * @param dataClass 资源父类
     * @param resourceClass 要转换的目标类型
     * @param <Z> 资源数据类型
     * @param <R> 要转换的目标类型
     * @return 转换器
     */
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> dataClass, Class<R> resourceClass) {
        //目标类型可直接赋值时不需要转换
        if (resourceClass.isAssignableFrom(dataClass)) {
            // Example: Bitmap to Object returns the identity transcoder, because Object is
            // assignable from Bitmap.
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
        }

        // The first match wins, so an earlier, broader entry hides any later, more specific one.
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        //没有注册匹配的转换器
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to "
            + resourceClass);
    }

    /**
     * 方法描述：
     * <p>返回资源的数据类型支持list</p>
     *
     * @param dataClass 资源父类
     * @param resourceClass 要转换的目标类型
     * @return 支持列表
     */
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> dataClass, Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<Class<R>>();
        // In the identity case only the requested class itself is listed.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }

        for (Entry<?, ?> entry : transcoders) {
            // The contains check lists each target class once, even when several entries share it.
            if (entry.matches(dataClass, resourceClass) && !transcodeClasses.contains((Class<R>) entry.toClass)) {
                transcodeClasses.add((Class<R>) entry.toClass);
            }
        }

        return transcodeClasses;
    }


    /**
     * 方法描述：
     * <p>注册数据转换类型列表</p>
     */
    public synchronized <Z, R> void register(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new Entry<Z, R>(fromClass, toClass, transcoder));
    }

    /**
     * 方法描述：
     * <p>转换实体，fromDataClass 资源数据类型 toDataClass 转换的数据类型 transcoder 转换器</p>
     *
     * @param <Z> fromDataClass 资源数据类型
     * @param <R> toDataClass 转换的数据类型
     */
    public static final class Entry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        /**
         * 方法描述：
         * <p>构造函数</p>
         */
        public Entry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * 方法描述：
         * <p>判断是否可以做转换操作</p>
         */
        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            // Example: an entry from Drawable to byte[] matches a request from BitmapDrawable to
            // byte[], and also one from Drawable to Object.
            return fromClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(toClass);
        }
    }
}
