// convergence_fragment
