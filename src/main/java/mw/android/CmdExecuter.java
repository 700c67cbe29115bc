/*
 * Runs a command through sh -c with standard error merged into standard output. A separate thread
 * drains the output while the caller waits up to the timeout. The exit code and the collected text
 * are returned together as a CommandResult. A timeout, a failure to start, or an interruption each
 * gives exit code -1, so isSuccess is false in all of these cases.
 */
package mw.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Runs a shell command and collects what it prints.
 */
public final class CmdExecuter {
    private CmdExecuter() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static final class CommandResult {
        private final int mExitCode;
        private final String mOutput;

        CommandResult(int exitCode, String output) {
            mExitCode = exitCode;
            mOutput = output;
        }

        /** The command ended in time with exit code 0. */
        public boolean isSuccess() {
            return mExitCode == 0;
        }

        /** Standard output and standard error together. */
        public String getOutput() {
            return mOutput;
        }
    }

    /** Runs command with sh; one that runs longer than timeoutMs is killed and fails. */
    public static CommandResult executeCommand(String command, int timeoutMs) {
        Process process = null;
        try {
            // Merging the two streams lets a single reader thread collect all the output.
            process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            final InputStream in = process.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reading on another thread keeps the process from stalling on a full output pipe
            // while waitFor is blocking the caller.
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[4096];
                    int n;
                    try {
                        while ((n = in.read(buf)) != -1) {
                            // The buffer is shared with the calling thread, which copies it out
                            // later under the same lock.
                            synchronized (out) {
                                out.write(buf, 0, n);
                            }
                        }
                    } catch (IOException ignored) {
                        // the process was killed
                    }
                }
            }, "CmdExecuter");
            reader.start();
            boolean finished = process.waitFor(timeoutMs, TimeUnit.MILLISECONDS);
            if (!finished) {
                // Destroying the process closes its output, so the reader's read returns or throws
                // and the thread can end.
                process.destroy();
            }
            // The join is also capped at timeoutMs, so a call can take up to about twice the
            // timeout. Whatever was read by then is returned.
            reader.join(timeoutMs);
            String output;
            synchronized (out) {
                output = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            // exitValue is asked for only once the process has finished; a killed process reports
            // -1 instead.
            return new CommandResult(finished ? process.exitValue() : -1, output);
        } catch (IOException e) {
            return new CommandResult(-1, String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so that callers can still see the interruption.
            Thread.currentThread().interrupt();
            if (process != null) {
                process.destroy();
            }
            return new CommandResult(-1, "");
        }
    }
}
