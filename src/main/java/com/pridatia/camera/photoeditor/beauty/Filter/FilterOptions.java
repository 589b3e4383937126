/*
 * Immutable options, made only through Builder, that carry an optional ShaderDecoder.
 * getShaderDecoder returns null if the builder never set one.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

public class FilterOptions {

        private ShaderDecoder mDecoder;

        private FilterOptions(Builder builder) {
                mDecoder = builder.decoder;

        }

        public ShaderDecoder getShaderDecoder() {
                return mDecoder;
        }
        
        public static class Builder {

        	protected ShaderDecoder decoder;

        	public Builder setShaderDecoder(ShaderDecoder shaderDecoder) {
        		decoder = shaderDecoder;
        		// Returns the builder so calls can be chained before build().
        		return this;
        	}

        	public FilterOptions build() {
        		return new FilterOptions(this);
        	}

        }
}
