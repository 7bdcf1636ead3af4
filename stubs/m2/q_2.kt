// Stand-in for DivKit Token.Operator.Binary.Comparison: <, <=, >=, >.
package m2

sealed interface q_2
object o_2 : q_2
object p_2 : q_2
object n_2 : q_2
object m_2 : q_2
