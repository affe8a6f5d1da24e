/*
 * Builds file input and output handlers, each a fresh instance whose target is set through setFile
 * before it is returned. The name-only input overload passes no directory, so where the file lives
 * is left to FileInputHandler.
 */
package com.amazon.device.ads;

import java.io.File;

/**
 * Factory used to instantiate file handlers.
 */
class StorageFactory implements FileHandlerFactory {

    @Override
    public FileInputHandler createFileInputHandler(final File targetFile, final String name) {
        final FileInputHandler storage = new FileInputHandler();
        storage.setFile(targetFile, name);
        return storage;
    }

    @Override
    public FileInputHandler createFileInputHandler(final String name) {
        final FileInputHandler storage = new FileInputHandler();
        storage.setFile(name);
        return storage;
    }

    @Override
    public FileOutputHandler createFileOutputHandler(final File targetFile, final String name) {
        final FileOutputHandler storage = new FileOutputHandler();
        storage.setFile(targetFile, name);
        return storage;
    }

}
