// Stand-in for the Data Binding runtime's mapper base class (the library is not served); nothing is bound.
package android.databinding;

public class DataBinderMapper {
}
