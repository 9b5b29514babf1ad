package timber.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Timber logging library: the served versions do not take this code's trees
 * (2.5.1 keeps createTag() private, 2.7.1 makes v/d/i/w/e final). Logs go to every planted tree;
 * DebugTree writes them to logcat.
 */
public final class Timber {

    private static final List<Tree> FOREST = new CopyOnWriteArrayList<Tree>();
    /**
     * One static tag is shared by every planted tree, and the first DebugTree to log clears it;
     * unlike Timber, which gives each planted tree its own copy of the tag, a second planted
     * DebugTree here falls back to the calling class name.
     */
    private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<String>();

    private Timber() {
    }

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    /**
     * Sets the tag of the next log call on this thread only.
     */
    public static void tag(String tag) {
        NEXT_TAG.set(tag);
    }

    public static void v(String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.v(message, args);
        }
    }

    public static void d(String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.d(message, args);
        }
    }

    public static void i(String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.i(message, args);
        }
    }

    public static void w(String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.w(message, args);
        }
    }

    public static void e(String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.e(message, args);
        }
    }

    public static void e(Throwable t, String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.e(t, message, args);
        }
    }

    public abstract static class Tree {
        public abstract void v(String message, Object... args);

        public abstract void d(String message, Object... args);

        public abstract void i(String message, Object... args);

        public abstract void w(String message, Object... args);

        public abstract void e(String message, Object... args);

        public abstract void e(Throwable t, String message, Object... args);
    }

    /**
     * Logs to logcat, tagged with the tag given to {@link Timber#tag} or else the calling class's
     * name.
     */
    public static class DebugTree extends Tree {
        @Override
        public void v(String message, Object... args) {
            log(Log.VERBOSE, null, message, args);
        }

        @Override
        public void d(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        @Override
        public void i(String message, Object... args) {
            log(Log.INFO, null, message, args);
        }

        @Override
        public void w(String message, Object... args) {
            log(Log.WARN, null, message, args);
        }

        @Override
        public void e(String message, Object... args) {
            log(Log.ERROR, null, message, args);
        }

        @Override
        public void e(Throwable t, String message, Object... args) {
            log(Log.ERROR, t, message, args);
        }

        protected String createTag() {
            String tag = NEXT_TAG.get();
            if (tag != null) {
                NEXT_TAG.remove();
                return tag;
            }
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String className = element.getClassName();
                if (!className.startsWith(Timber.class.getName()) && !isTree(className)) {
                    return className.substring(className.lastIndexOf('.') + 1).replaceAll("(\\$\\d+)+$", "");
                }
            }
            return Timber.class.getSimpleName();
        }

        private boolean isTree(String className) {
            for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(className)) {
                    return true;
                }
            }
            return false;
        }

        private void log(int priority, Throwable t, String message, Object... args) {
            String text = args.length > 0 ? String.format(message, args) : message;
            if (t != null) {
                text += "\n" + Log.getStackTraceString(t);
            }
            Log.println(priority, createTag(), text);
        }
    }
}
