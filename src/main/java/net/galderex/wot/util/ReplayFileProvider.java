package net.galderex.wot.util;

import androidx.core.content.FileProvider;

/**
 * The manifest's provider for shared replay files. PlatformUtils finds its authority by this
 * class name.
 */
public class ReplayFileProvider extends FileProvider {
}
