package M;

import K5.c_2;

/** Turns one input into the future of the next step. */
public interface a_2 {
    c_2 apply(Object input);
}
