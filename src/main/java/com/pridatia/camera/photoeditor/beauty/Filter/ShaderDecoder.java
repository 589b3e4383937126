package com.pridatia.camera.photoeditor.beauty.Filter;

/**
 * The type FilterOptions holds; no decoder is written.
 */
public interface ShaderDecoder {
}
