/*
 * Names which default icon pair an Icon uses: heart, thumb or star.
 */
package app.like;

public enum IconType {
    Heart, Thumb, Star
};
