/*
 * Routes file operations to a storage strategy chosen by the file's absolute path. Each
 * IFileStrategy method asks FileStrategyFactory.getStrategy for a strategy and delegates the same
 * call to it. A null input, file or strategy gives null or false. init hands the FileConfig to
 * ComponentHolder, and FileManager holds no fields of its own. openInputStream2 and
 * openOutputStream2 bypass the strategies and open the file directly through a file URI.
 */
package com.cyrotec.app.persistence;

import com.cyrotec.app.persistence.ymtinternal.ComponentHolder;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.entity.FileOutput;
import com.cyrotec.app.persistence.ymtinternal.factory.FileStrategyFactory;
import com.cyrotec.app.persistence.ymtinternal.interfaces.IFileStrategy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class FileManager implements IFileStrategy {

    private FileManager() {
    }

    public static FileManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which gives exactly one
     * instance without explicit locking.
     */
    private static final class InstanceHolder {
        static final FileManager instance = new FileManager();
    }

    public static void init(FileConfig fileConfig) {
        ComponentHolder.getInstance().init(fileConfig);
    }

    @Override
    public File resolveFile(FileInput fileInput) {
        if (fileInput != null && fileInput.getFile() != null) {
            // The strategy is keyed by the absolute path, so the same file always maps to the same
            // strategy; the factory may return null when no strategy matches.
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileInput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return null;
            }
            return fileStrategy.resolveFile(fileInput);
        }
        return null;
    }

    @Override
    public FileOutput insertFile(FileInput fileInput) {
        if (fileInput != null && fileInput.getFile() != null) {
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileInput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return null;
            }
            return fileStrategy.insertFile(fileInput);
        }
        return null;
    }

    @Override
    public InputStream openInputStream(FileInput fileInput) {
        if (fileInput != null && fileInput.getFile() != null) {
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileInput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return null;
            }
            return fileStrategy.openInputStream(fileInput);
        }
        return null;
    }

    @Override
    public OutputStream openOutputStream(FileInput fileInput) {
        if (fileInput != null && fileInput.getFile() != null) {
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileInput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return null;
            }
            return fileStrategy.openOutputStream(fileInput);
        }
        return null;
    }

    @Override
    public boolean deleteFile(FileInput fileInput) {
        if (fileInput != null && fileInput.getFile() != null) {
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileInput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return false;
            }
            return fileStrategy.deleteFile(fileInput);
        }
        return false;
    }

    @Override
    public boolean deleteLocalFile(File file) {
        // Takes a bare File instead of a FileInput and picks the strategy by that file's absolute
        // path.
        IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(file.getAbsolutePath());
        return fileStrategy.deleteLocalFile(file);
    }

    @Override
    public String getFilePath(FileOutput fileOutput) {
        if (fileOutput != null && fileOutput.getFile() != null) {
            // The strategy is chosen from the output's file, not from any input.
            IFileStrategy fileStrategy = FileStrategyFactory.getStrategy(fileOutput.getFile().getAbsolutePath());
            if (fileStrategy == null) {
                return null;
            }
            return fileStrategy.getFilePath(fileOutput);
        }
        return null;
    }

    public InputStream openInputStream2(FileInput fileInput) {
        InputStream inputStream = null;
        if (fileInput != null && fileInput.getFile() != null) {
            String path = fileInput.getFile().getAbsolutePath();
            try {
                File file = null;
                if (path.startsWith("file:/")) {
                    file = new File(URI.create(path));
                } else {
                    file = new File(URI.create("file://" + path));
                }
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/persistence/FileManager");
                try {
                    // Falls back to the file's path as given, parsed as a URI with no added
                    // scheme.
                    path = fileInput.getFile().getPath();
                    inputStream = new FileInputStream(new File(URI.create(path)));

                } catch (Exception ignored) {
                    LocalLog.log(ignored, "com/ymt360/app/persistence/FileManager");
                    try {
                        inputStream = new FileInputStream(new File(URI.create(path)));
                    } catch (Exception ex) {
                        LocalLog.log(ex, "com/ymt360/app/persistence/FileManager");
                    }
                }
            }

        }
        // Null when the input or its file is null or every attempt failed; the caller owns the
        // returned stream and must close it.
        return inputStream;
    }

    public OutputStream openOutputStream2(FileInput fileInput) {
        OutputStream outputStream = null;
        if (fileInput != null && fileInput.getFile() != null) {
            String path = fileInput.getFile().getAbsolutePath();
            try {
                File file = null;
                if (path.startsWith("file:/")) {
                    file = new File(URI.create(path));
                } else {
                    file = new File(URI.create("file://" + path));
                }
                // FileOutputStream truncates an existing file and creates a missing one when its
                // parent directory exists.
                outputStream = new FileOutputStream(file);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/persistence/FileManager");
                try {
                    path = fileInput.getFile().getPath();
                    outputStream = new FileOutputStream(new File(URI.create(path)));

                } catch (Exception ignored) {
                    LocalLog.log(ignored, "com/ymt360/app/persistence/FileManager");
                    try {
                        outputStream = new FileOutputStream(new File(URI.create(path)));
                    } catch (Exception ex) {
                        LocalLog.log(ex, "com/ymt360/app/persistence/FileManager");
                    }
                }
            }
        }
        return outputStream;
    }
}
