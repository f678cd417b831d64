/*
 * Provides a Float animation property "childrenAlpha" for a ViewGroup. It keeps the value in a
 * view tag and copies it to each current child's alpha, leaving the group's own alpha unchanged.
 * get returns 1.0 when nothing is stored.
 */
package ui.alpha;

import android.util.Property;
import android.view.ViewGroup;

import com.pelnedor.dico_svk_ger.R;

public final class ChildrenAlphaProperty extends Property {
  public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

  public ChildrenAlphaProperty() {
    super(Float.class, "childrenAlpha");
  }

  @Override
  public final Object get(Object object) {
    ViewGroup viewGroup = (ViewGroup) object;
    Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (alpha == null) {
      return 1.0f;
    }
    return alpha;
  }

  @Override
  public final void set(Object object, Object value) {
    float alpha = (Float) value;
    ViewGroup viewGroup = (ViewGroup) object;
    viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
    int childCount = viewGroup.getChildCount();
    // Only children present at this moment are updated; children added later keep their own alpha.
    for (int i = 0; i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alpha);
    }
  }
}
