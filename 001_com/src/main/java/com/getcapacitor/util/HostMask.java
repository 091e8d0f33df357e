/*
 * Matches host names against dot-separated masks, where a label that is exactly "*" matches any
 * one label. A mask is stored split and reversed. A host matches only when it has the same number
 * of labels and each pair matches case-insensitively. Any combines masks by OR, and Parser maps a
 * null input to a shared Nothing mask that rejects every host.
 */
package com.getcapacitor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface HostMask {
  boolean matches(String host);

  class Util {
    /**
     * Note that "*" should be the only symbol in the label. For example: "ab*" is not an accepted pattern,
     * and it would not have asterisk semantics, it will be checked as normal text instead.
     */
    static boolean matchLabel(String maskLabel, String testedLabel) {
      if (maskLabel == null) return false;
      if ("*".equals(maskLabel)) return true;
      // The wildcard check comes first, so "*" accepts even a null tested label.
      if (testedLabel == null) return false;

      // Label comparison must be case insensitive
      return maskLabel.toUpperCase().equals(testedLabel.toUpperCase());
    }

    static List<String> splitReversed(String input) {
      if (input == null) throw new IllegalArgumentException("Can not split null argument");

      // The regex escapes the dot so it splits on a literal dot. String.split drops trailing empty
      // strings, so "a.b." gives two labels.
      List<String> full = Arrays.asList(input.split("\\."));
      Collections.reverse(full);
      return full;
    }
  }

  class Nothing implements HostMask {
    @Override
    public boolean matches(String host) {
      return false;
    }
  }

  class Any implements HostMask {
    private final List<? extends HostMask> masks;

    Any(List<? extends HostMask> masks){
      this.masks = masks;
    }

    @Override
    public boolean matches(String host) {
      for (HostMask mask : this.masks) {
        if (mask.matches(host)) {
          return true;
        }
      }
      return false;
    }

    static Any of(String... masks) {
      List<Simple> wrappedMasks = new ArrayList<Simple>();
      for (String mask : masks) {
        wrappedMasks.add(Simple.create(mask));
      }
      return new Any(wrappedMasks);
    }
  }

  class Simple implements HostMask {
    private final List<String> labels;

    private Simple(List<String> reversedLabels) {
      if (reversedLabels == null) throw new IllegalArgumentException("Mask parts can not be null");
      labels = reversedLabels;
    }

    static Simple create(String validMask) {
      List<String> reversed = Util.splitReversed(validMask);
      return new Simple(reversed);
    }

    @Override
    public boolean matches(String host) {
      if (host == null) return false;

      List<String> hostParts = Util.splitReversed(host);
      // Label counts must be equal, so "*.example.com" matches "api.example.com" but neither
      // "example.com" nor "a.b.example.com".
      if (hostParts.size() != labels.size()) return false;

      // The sizes are equal at this point, so this is simply the shared label count.
      int iterations = Math.min(hostParts.size(), labels.size());
      for (int i = 0; i < iterations; i++) {
        if (!Util.matchLabel(labels.get(i), hostParts.get(i))) return false;
      }

      return true;
    }
  }

  class Parser {
    private static HostMask matchNothing = new Nothing();

    public static HostMask parseAll(String[] masks) {
      // A null array yields the shared Nothing mask, but a null element inside the array reaches
      // splitReversed and throws IllegalArgumentException.
      if (masks == null) return matchNothing;
      return Any.of(masks);
    }

    public static HostMask parse(String mask) {
      if (mask == null) return matchNothing;
      return Simple.create(mask);
    }
  }
}
